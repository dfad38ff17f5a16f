/*
 * Empty marker type bounding the repository parameter of BasePresenter.
 */
package com.elvetor.fivestarchicken.base

interface IBaseRepository
