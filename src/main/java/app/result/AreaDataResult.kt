package app.result

import table.Area

// 区域数据结果包装器
// 封装区域对象
class AreaDataResult(areaData: Area): ValueHolder<Area>(areaData)
