package app.result

import app.ingredient.model.IngredientStock

// 食材库存列表结果包装器
// 封装食材库存列表数据
class IngredientStockListResult(ingredientStockDataList: List<IngredientStock>): ValueHolder<List<IngredientStock>>(ingredientStockDataList)
