/*
 * Declares an empty interface with no members to implement.
 */
package app.material.edit.service;

public interface WaterMarkerInterfaceK {}
