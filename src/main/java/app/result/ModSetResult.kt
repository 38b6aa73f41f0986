package app.result

import app.modifier.model.ModifierSet

// 修饰因子集合结果包装器
// 封装修饰因子集合对象和标志位
class ModSetResult(modSet: ModifierSet, val flag: Boolean): ValueHolder<ModifierSet>(modSet)
