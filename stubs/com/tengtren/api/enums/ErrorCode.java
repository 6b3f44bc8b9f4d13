// Stand-in for the Tengtren pay SDK's error code enum (com.tengtren.api.enums), which no registry
// serves. The code only formats it, so it names no constant; the stand-in leaves it null.
package com.tengtren.api.enums;

public enum ErrorCode {
}
