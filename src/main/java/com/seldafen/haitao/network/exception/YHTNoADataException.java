package com.seldafen.haitao.network.exception;

import com.seldafen.haitao.network.IDs;

/**
 * An answer without data; callers read its code 50000005 as "no more data".
 */
public class YHTNoADataException extends YHTBasicException {

    public YHTNoADataException() {
        // The code is IDs.NO_DATA as text, matching how server codes are held.
        super(String.valueOf(IDs.NO_DATA), "no more data");
    }
}
