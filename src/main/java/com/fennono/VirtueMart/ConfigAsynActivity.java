/*
 * Declares ConfigAsynActivity, an empty class with no fields or methods.
 */
package com.fennono.VirtueMart;

public class ConfigAsynActivity {
}
