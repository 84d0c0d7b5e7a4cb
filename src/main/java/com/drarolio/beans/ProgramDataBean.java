/*
 * Holds no fields or methods and only marks the type as Serializable.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class ProgramDataBean implements Serializable {
}
