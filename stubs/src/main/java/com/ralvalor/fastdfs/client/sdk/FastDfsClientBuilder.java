// Stand-in for the maker's file store client: keeps the files on the local disk, under the folder of
// the "fdfs.local.dir" key (default: <tmp>/fastdfs), with ids "group1/M00/<uuid>_<name>".
package com.ralvalor.fastdfs.client.sdk;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.UUID;

public class FastDfsClientBuilder {
    /** The store's folder when "fdfs.local.dir" is not given; the file server stand-in serves its files. */
    public static final Path DEFAULT_DIR = Paths.get(System.getProperty("java.io.tmpdir"), "fastdfs");

    public static IFastDfsClient builder(Properties properties) throws IOException {
        Path root = Paths.get(properties.getProperty("fdfs.local.dir", DEFAULT_DIR.toString()));
        Files.createDirectories(root);
        return new IFastDfsClient() {
            @Override
            public String upload(byte[] data, String fileName) throws FastDfsException {
                String fid = "group1/M00/" + UUID.randomUUID().toString().replace("-", "") + "_"
                        + Paths.get(fileName).getFileName();
                try {
                    Path file = root.resolve(fid);
                    Files.createDirectories(file.getParent());
                    Files.write(file, data);
                } catch (IOException e) {
                    throw new FastDfsException("upload failed", e);
                }
                return fid;
            }

            @Override
            public byte[] download(String fid) throws FastDfsException {
                Path file = root.resolve(fid).normalize();
                if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                    throw new FastDfsException("no file " + fid);
                }
                try {
                    return Files.readAllBytes(file);
                } catch (IOException e) {
                    throw new FastDfsException("download failed", e);
                }
            }
        };
    }
}
