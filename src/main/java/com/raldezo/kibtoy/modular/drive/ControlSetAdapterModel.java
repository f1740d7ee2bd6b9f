/*
 * Holds one listed port, namely its display name and its index into the adapter's portStates.
 */
package com.raldezo.kibtoy.modular.drive;

import java.io.Serializable;

public class ControlSetAdapterModel implements Serializable {
    public String name;
    public int realposition;
}
