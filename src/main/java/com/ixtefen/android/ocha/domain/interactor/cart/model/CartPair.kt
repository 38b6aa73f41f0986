/*
 * Holds a private list of carts plus nullable first and second carts.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model

class CartPair(
  private val carts: List<Cart>,
  val first: Cart?,
  val second: Cart?)
