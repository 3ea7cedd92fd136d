/*
 * Stand-in backend (see StubServer), files area: image uploads of the business API, the video upload
 * that the cloud-upload stand-in posts, and the file hosts that serve what was uploaded. Seed addresses
 * (/seed/NAME.png, .mp4, .apk) answer small generated files: a solid-colour PNG made in code.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stubserver.StubServer.Access;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Part;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

class Uploads {
    private final Store store;

    Uploads(StubServer server) {
        this.store = server.store;
        server.api("POST", "/fileUpload/uploadImage/{type}", Access.USER, this::uploadImages);
        server.raw("POST", StubServer.VOD_HOST, "/upload", this::uploadVideo);
        server.raw("GET", StubServer.FILE_HOST, "/*", this::serve);
        server.raw("GET", StubServer.VOD_HOST, "/*", this::serve);
    }

    /** Stores an uploaded file under the file host and answers its address. */
    static String store(Store store, String folder, Part part) {
        return store(store, StubServer.FILE_HOST, folder, part);
    }

    private static String store(Store store, String host, String folder, Part part) {
        String name = part.fileName == null ? "" : part.fileName;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        String url = "http://" + host + "/upload/" + folder + "/" + store.next("file") + ext;
        Store.StoredFile f = new Store.StoredFile();
        f.contentType = part.contentType;
        f.bytes = part.bytes;
        store.files.put(url, f);
        store.uploadOrder.add(url);
        return url;
    }

    /** The addresses of the uploaded images, in the order of the parts. */
    private Object uploadImages(Req r) {
        if (r.files.isEmpty()) {
            throw new ApiError(StubServer.FAILED, "没有上传的图片");
        }
        JSONArray urls = new JSONArray();
        for (Part part : r.files) {
            urls.add(store(store, r.var("type"), part));
        }
        return urls;
    }

    /** Multipart part "file" (the video) and optional "cover"; answers fileId, videoUrl, coverUrl. */
    private Object uploadVideo(Req r) {
        String video = null;
        String cover = null;
        for (Part part : r.files) {
            if ("file".equals(part.name)) {
                video = store(store, StubServer.VOD_HOST, "video", part);
            } else if ("cover".equals(part.name)) {
                cover = store(store, StubServer.VOD_HOST, "cover", part);
            }
        }
        if (video == null) {
            JSONObject error = new JSONObject();
            error.put("error", "missing part file");
            Raw raw = Raw.json(error);
            return new Raw(400, raw.contentType, raw.body);
        }
        JSONObject j = new JSONObject();
        j.put("fileId", video.substring(video.lastIndexOf('/') + 1).replaceAll("\\..*", ""));
        j.put("videoUrl", video);
        j.put("coverUrl", cover);
        return Raw.json(j);
    }

    private Object serve(Req r) {
        Store.StoredFile f = store.files.get("http://" + r.host + r.path);
        if (f != null) {
            return new Raw(200, f.contentType, f.bytes);
        }
        if (r.path.startsWith("/seed/")) {
            String name = r.path.substring(6);
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".gif")) {
                return new Raw(200, "image/png", png(name.hashCode()));
            }
            String type = name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            return new Raw(200, type, ("stand-in file " + name).getBytes(StandardCharsets.UTF_8));
        }
        return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A 16x16 PNG of one colour, picked from the seed. */
    static byte[] png(int seed) {
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        int side = 16;
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < side; y++) {
                    z.write(0);
                    for (int x = 0; x < side; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(side);
            h.writeInt(side);
            h.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        d.write(name);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
