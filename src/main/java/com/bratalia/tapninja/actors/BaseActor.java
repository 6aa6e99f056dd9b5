/*
 * Base for stage actors that carry flags asking the owning stage to create or remove their physics
 * body, with each subclass defining how removeBody does the removal.
 */
package com.bratalia.tapninja.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class BaseActor extends Actor {
    //deleteFlag for removing from world
    protected boolean deleteFlag = false;
    //createFlag for creating at world
    protected boolean createFlag = false;

    public void setDeleteFlag(boolean delete) {
        deleteFlag = delete;
    }
    public boolean isDeleteFlag() { return deleteFlag; }

    public void setCreateFlag(boolean create) { createFlag = create; }
    public boolean isCreateFlag() { return createFlag; }

    public abstract void removeBody();
}
