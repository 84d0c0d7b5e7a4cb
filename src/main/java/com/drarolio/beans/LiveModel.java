/*
 * An empty Serializable type with no fields or methods.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class LiveModel implements Serializable {
}
