package com.template.push.msgcenter.shortcutbadger;

import com.template.push.msgcenter.RedMsgBase;
import com.template.push.msgcenter.RedhotItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: RedhotGoupBuilderFactory
 * @Description: 红点组装类
 */
public class RedhotGoupBuilderFactory {
    /**
     * The Name.
     */
    private String name;

    private final List<Scope> scopes;
    /**
     * The Children.
     */
    private List<RedhotItem> children;
    /**
     * The Parent.
     */
    private RedMsgBase parent;

    /**
     * Instantiates a new redhot group builder factory.
     *
     * @param name the name
     */
    public RedhotGoupBuilderFactory(String name) {
        // A new factory always starts with empty scope and child lists and no parent.
        this.scopes = new ArrayList<>();
        this.children = new ArrayList<>();
        this.name = name;
        this.scopes.clear();
        this.children.clear();
        this.parent = null;
    }

    /**
     * Instantiates a new redhot group builder factory.
     */
    public RedhotGoupBuilderFactory() {
        // The no-argument form uses an empty name.
        this("");
    }

    /**
     * The enum Scope.
     */
    enum Scope {
        /**
         * Group scope.
         */
        GROUP,
        /**
         * Object scope.
         */
        OBJECT;

        private Scope() {
        }
    }

}
