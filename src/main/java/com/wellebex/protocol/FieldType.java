/*
 * Field types, looked up from upper-cased template element names.
 */
package com.wellebex.protocol;

public enum FieldType {
	INT8,UINT8,INT16,UINT16,INT32,UINT32,INT64,UINT64,STRING,BYTEVECTOR,RAWDATA,IPV4,IPV6,MAC,ARRAY,HSSEQUENCE
}
