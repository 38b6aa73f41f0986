/*
 * Wraps a PermissionService so that each fetch sends a newly built, empty PermissionRequest. The
 * service's Observable passes through NetworkUtil.transform before it reaches callers such as
 * PermissionRepository.
 */
package app.permission;

import com.ixtefen.android.ocha.framework.service.permission.PermissionService;

import app.core.NetworkUtil;

import permission.PermissionRequest;
import permission.PermissionResponse;

import rx.Observable;

/**
 * 权限API
 */
public class PermissionApi {
    // 权限服务
    private PermissionService permissionService;

    /**
     * 构造函数
     */
    public PermissionApi(PermissionService service) {
        this.permissionService = service;
    }

    /**
     * 获取权限列表
     */
    public Observable<PermissionResponse> getPermissions() {
        // 创建请求
        PermissionRequest request = new PermissionRequest();
        
        // 执行请求并转换结果
        return NetworkUtil.transform(permissionService.getPermissions(request));
    }
}
