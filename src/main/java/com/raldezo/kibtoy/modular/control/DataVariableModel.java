/*
 * Serializable pair of a name and a float value, both set through the constructor.
 */
package com.raldezo.kibtoy.modular.control;

import java.io.Serializable;

public class DataVariableModel implements Serializable {
    public String name;
    public float value;
    public DataVariableModel(String name,float value){
        this.name=name;
        this.value=value;
    }
}
