/*
 * A response that adds no fields and holds only the inherited error number and message.
 */
package com.dalterio.psnger.business.bean;

public final class CancelOrder extends Base {
}
