package com.pelraria.busniess.union.callback

/**
 * @description: 快手优量汇统一流程接口
**/
abstract interface UnionListener {
}
