/*
 * Pairs a name with an integer id, bound by JAXB through its fields. The web service interface
 * returns lists of these for profiles and CAs.
 */
package org.veldenex.core.protocol.ws.client.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for nameAndId complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nameAndId", propOrder = {"name", "id"})
public class NameAndId {

    protected String name;
    // A primitive int, so an id never set reads as 0 rather than null.
    protected int id;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

}
