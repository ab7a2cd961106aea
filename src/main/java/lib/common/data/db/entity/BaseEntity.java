package lib.common.data.db.entity;

import io.objectbox.annotation.Id;

/**
 * Base of the database entities: the box id, 0 until the entity is first put.
 */
public class BaseEntity {

    @Id
    public long id;
}
