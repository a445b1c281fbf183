package com.jaldedex.shared;

/**
 * Saioa hasi gabe dagoenean jaurtitzen den salbuespena.
 */
public class NotSignedException extends Exception {
}
