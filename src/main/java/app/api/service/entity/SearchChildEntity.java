/*
 * Serializable holder of four public string fields, id, name, sort and childId, all null until
 * set.
 */
package app.api.service.entity;

import java.io.Serializable;

public class SearchChildEntity implements Serializable{

    public String id;
    public String name;
    public String sort;
    public String childId;
}
