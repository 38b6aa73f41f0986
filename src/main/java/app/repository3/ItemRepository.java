package app.repository3;

import java.util.List;

import table.Area;

import rx.Observable;

/**
 * 区域仓库接口
 */
public interface ItemRepository {
    // 观察所有区域
    Observable<List<Area>> observeAll();

    // 观察单个区域
    Observable<Area> observeSingle();

    // 按标志观察区域列表
    Observable<List<Area>> observeByState(boolean flag);
}
