/*
 * Empty abstract class with no fields or methods, so it cannot be instantiated and adds nothing to
 * subclasses.
 */
package com.norvano.family360.dataModels;

public abstract class BaseDataModel {
}
