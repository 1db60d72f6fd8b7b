/*
 * Response with only the inherited code and msg, nothing more.
 */
package com.tx.weituyun.entity;

public class AuditResultentity extends Codeentity {
}
