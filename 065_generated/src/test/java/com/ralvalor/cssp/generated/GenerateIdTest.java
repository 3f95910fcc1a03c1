package com.ralvalor.cssp.generated;

import com.ralvalor.cssp.generated.service.IGeneratedKeyService;
import com.ralvalor.cssp.generated.service.core.microservice.Config;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GenerateIdTest {
    private static IGeneratedKeyService service;

    @BeforeClass
    public static void start() {
        MicroService.me().init(new Config());
        Service s = new Service();
        s.setAddr("127.0.0.1");
        s.setPort(7115);
        ServicePool.addService("generatekey", s);
        service = DefaultServiceRefer.getServiceRefer(IGeneratedKeyService.class);
    }

    @Test
    public void idsIncreasePerNameAcrossBlocks() {
        // The nanoTime suffixes give names that are unlikely to have been used in earlier runs.
        String a = "testA" + System.nanoTime();
        String b = "testB" + System.nanoTime();
        long first = service.generateId(a);
        for (int i = 1; i < 25; i++) {
            // Each call for the same name must return one more than the previous call, 24 times in
            // a row. The cast selects the long comparison of assertEquals.
            assertEquals(first + i, (long) service.generateId(a));
        }
        // A second fresh name must start at the same value that the first name did.
        assertEquals(first, (long) service.generateId(b));
    }

    @Test
    public void blankNameGivesZero() {
        // A whitespace-only name must yield 0.
        assertEquals(0L, (long) service.generateId(" "));
        assertTrue(service.generateId("testC" + System.nanoTime()) > 0);
    }
}
