/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.elvetor.fivestarchicken.eventbus

class Redeemlister
