/*
 * Callback handed the list of company codes whose contact data changed in a load.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading;

import java.util.List;

/**
 * 完成回调
 * 
 */
public interface FinishCallback {
    public void invoke(List<String> codes);
}
