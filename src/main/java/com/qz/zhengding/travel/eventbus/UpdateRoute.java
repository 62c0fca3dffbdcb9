/*
 * Empty class whose type alone identifies this event to subscribers.
 */
package com.qz.zhengding.travel.eventbus;

public class UpdateRoute {
}
