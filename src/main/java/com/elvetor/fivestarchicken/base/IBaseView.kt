/*
 * Empty marker type bounding the view parameter of BasePresenter.
 */
package com.elvetor.fivestarchicken.base

interface IBaseView
