/*
 * Declares an order-info class that has no fields, methods or behaviour.
 */
package com.ralvalor.cssp.u8db.ams.entity;

public class TOrderInfo {
}
