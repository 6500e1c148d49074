/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.calnevio.rzy.lexiang.bean;

public class BannerBean {
}
