// Stand-in for the Tengtren pay SDK's status enum (com.tengtren.api.enums), which no registry
// serves.
package com.tengtren.api.enums;

public enum PayStatus {
    SUCCESS,
    CANCEL,
    FAIL,
    UNKNOWN
}
