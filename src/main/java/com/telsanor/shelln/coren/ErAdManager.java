/*
 * Declares a class with no fields or methods.
 */
package com.telsanor.shelln.coren;

public class ErAdManager {
}
