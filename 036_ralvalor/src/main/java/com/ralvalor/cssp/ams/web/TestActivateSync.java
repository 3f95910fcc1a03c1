/*
 * Smoke test that registers the RPC endpoints through TestApplicationInit, then sends three
 * activation records for manufacturer "1" to the asset manager service in a single call; it has no
 * assertions, so it passes whenever the remote call does not throw.
 */
package com.ralvalor.cssp.ams.web;

import com.ralvalor.cssp.ams.assetmanager.entity.ActivateBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TestActivateSync {
	
	/**
	 * JUnit runs this before each test, so the service pool is filled before the remote reference
	 * is used.
	 */
	@Before
    public void before() {
		TestApplicationInit.initialize();
    }
	
	@Test
	public void testActivate(){
		List<ActivateBean> activateList = new ArrayList<ActivateBean>();
		// The proxy is looked up from the class alone and depends on the services already
		// registered in the pool by before().
		IAssetManagerService itf = (IAssetManagerService)DefaultServiceRefer.getServiceRefer(IAssetManagerService.class); 
		
		ActivateBean a1 = new ActivateBean();
		a1.setCardNo("1111112");
		a1.setIp("127.0.0.1");
		a1.setManufacturerId("1");
		a1.setAccount("fy");
		a1.setUsbkeyNo("222222334333");
		
		ActivateBean a2 = new ActivateBean();
		a2.setCardNo("1111113");
		a2.setIp("127.0.0.1");
		a2.setAccount("fy");
		a2.setManufacturerId("1");
		a2.setUsbkeyNo("222222334334");
		
		ActivateBean a3 = new ActivateBean();
		a3.setCardNo("1111114");
		a3.setIp("127.0.0.1");
		a3.setAccount("fy");
		a3.setManufacturerId("1");
		a3.setUsbkeyNo("23334344555");
		
		activateList.add(a1);
		activateList.add(a2);
		activateList.add(a3);
		
		// All three beans share the same account, IP and manufacturer but have distinct card and
		// key numbers, so the service receives one batch of three separate cards.
		itf.noticeActivedCard("1", activateList);
		
	}

}
