package com.template.push.msgcenter;

/**
 * One red dot of a red-hot group: a child of the group's parent red message.
 */
public class RedhotItem {
}
