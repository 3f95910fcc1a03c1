// Stand-in for the maker's file store client: stores and reads files by id.
package com.ralvalor.fastdfs.client.sdk;

public interface IFastDfsClient {
    String upload(byte[] data, String fileName) throws FastDfsException;

    byte[] download(String fid) throws FastDfsException;
}
