/*
 * Declares an empty public class with no fields or methods.
 */
package com.Alvevia.technology.C19_Pro;

public class Constant {

}
