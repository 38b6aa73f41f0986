package app.result

import app.ingredient.model.Ingredient

// 食材列表结果包装器
// 封装食材列表数据
class IngredientListResult(ingredientDataList: List<Ingredient>): ValueHolder<List<Ingredient>>(ingredientDataList)
