/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.example.map.interfaces.listener;

public interface IMapSnapshot {
}
