/*
 * Serializable id-and-name pair whose equality needs an exact class match plus equal id and name,
 * with hashCode built from the same two fields so it works as a map key.
 */
package com.template.util.share;

import java.io.Serializable;
import java.util.Objects;

public class CollectionDto implements Serializable{
    public long id;
    public String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CollectionDto.class != o.getClass()) return false;
        CollectionDto that = (CollectionDto) o;
        return id == that.id &&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
