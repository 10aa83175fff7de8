/*
 * Serves the app's community screens from the in-memory Store: each handler that register() adds
 * reads stored topics, posts, users, favorites and items and shapes them into the JSON those
 * screens read. Topics carry their post count and at most three pictures taken from their posts.
 * Posts are narrowed by the request's text, topic and user and put newest first; the "hot" sort
 * then orders them by like count, and because List.sort is stable, posts with equal counts stay
 * newest first. Publishing refuses blank content, keeps each uploaded file in the store's uploads
 * under the new post's id, and appends the post. The post, topic and user shapes built here are
 * reused for other lists.
 */
package com.seldafen.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.seldafen.stubs.Store.*;
import static com.seldafen.stubs.StubServer.route;
import static com.seldafen.stubs.StubServer.user;

/** Community: topics, posts (lists, search, recommendation) and publishing a post with pictures. */
final class CommunityApi {

    static void register() {
        route("m", "app/community/searchTopic", (r, s) -> page(topics(s, r.param("text")), r));
        route("m", "app/forward/99802/v1", (r, s) -> wrapped(page(topics(s, null), r)));
        route("m", "app/forward/99809/v1", (r, s) -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject post : posts(s, null, json(r.param("param")))) out.add(postModule(s, post, s.user(r)));
            return page(out, r);
        });
        route("m", "app/forward/99810", (r, s) -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : topics(s, null))
                out.add(pick(t, "title", "forward").fluentPutAll(obj("itemType", 7, "subTitle", t.get("postCount") + "篇内容")));
            for (JSONObject post : posts(s, null, new JSONObject()))
                out.add(obj("itemType", 1, "title", headline(post), "subTitle", post.get("createdAt"), "introduction", post.get("content"), "images", post.get("images"),
                        "userForward", userForward(s, post), "behaviors", behaviors(s, post, s.user(r)), "forward", postForward(post)));
            return page(out, r);
        });
        route("m", "app/community/search", (r, s) -> {
            List<JSONObject> out = new ArrayList<>();
            if ("2".equals(r.param("type"))) {
                for (JSONObject t : topics(s, r.param("text")))
                    out.add(pick(t, "title", "image", "forward").fluentPutAll(obj("itemType", 4, "mark", t.getString("postCount"), "images", t.get("imageList"))));
            } else {
                for (JSONObject post : posts(s, r.param("text"), new JSONObject())) out.add(postModule(s, post, s.user(r)));
            }
            return page(out, r);
        });
        user("community", "api/post/multipart", (r, s, u) -> {
            String content = r.param("content"), id = s.nextId("post");
            if (content == null || content.trim().isEmpty()) return empty("请输入内容");
            JSONArray images = new JSONArray();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                s.uploads.put(id + "-" + f.getKey() + ".jpg", f.getValue());
                images.add("http://static-web.stage.example/upload/" + id + "-" + f.getKey() + ".jpg");
            }
            JSONObject topic = s.find("topics", r.param("topicId"));
            s.list("posts").add(obj("id", id, "userId", u.getString("id"), "topicId", topic == null ? null : topic.get("id"), "content", content.trim(), "images", images,
                    "productIds", new JSONArray(), "likes", new JSONArray(), "comments", 0, "shares", 0, "createdAt", now(), "signs", r.param("signs")));
            return "发布成功";
        });
    }

    /** Topics (TopicModule) holding the text, with post counts and first pictures. */
    static List<JSONObject> topics(Store s, String text) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.all("topics", t -> has(t.getString("title") + t.getString("subTitle"), text))) {
            List<JSONObject> posts = s.all("posts", p -> t.getString("id").equals(p.getString("topicId")));
            JSONArray images = new JSONArray();
            for (JSONObject p : posts) for (Object i : p.getJSONArray("images")) if (images.size() < 3) images.add(i);
            out.add(pick(t, "id", "title", "subTitle", "image").fluentPutAll(obj("postCount", posts.size(), "browseCount", t.getIntValue("browseCount"), "imageList", images,
                    "forward", topicForward(t))));
        }
        return out;
    }

    /** Posts holding the text, of the param's topic or user, newest (sort "hot": most liked) first. */
    static List<JSONObject> posts(Store s, String text, JSONObject param) {
        List<JSONObject> out = s.all("posts", p -> in(param.getString("topicId"), p.getString("topicId")) && in(param.getString("userId"), p.getString("userId"))
                && has(p.getString("content"), text));
        out.sort(Comparator.comparing((JSONObject p) -> p.getString("createdAt")).reversed());
        if ("hot".equals(param.getString("sort"))) out.sort(Comparator.comparing((JSONObject p) -> p.getJSONArray("likes").size()).reversed());
        return out;
    }

    /** Opens the topic's posts (99809). */
    static JSONObject topicForward(JSONObject t) {
        return forward("99809", null, obj("topicId", t.get("id"), "title", t.get("title")), t.getString("title"));
    }

    static JSONObject postForward(JSONObject p) {
        return forward("99999", WWW + "post.html?id=" + p.getString("id"), null, "帖子详情");
    }

    /** UserForwardModule of a post's author: opens the author's posts. */
    static JSONObject userForward(Store s, JSONObject post) {
        JSONObject u = s.find("users", post.getString("userId"));
        return forward("99809", null, obj("userId", u.get("id"), "title", u.get("nickName")), u.getString("nickName"))
                .fluentPut("image", u.get("image")).fluentPut("subTitle", post.get("createdAt")).fluentPut("approved", u.getIntValue("vip") == 1);
    }

    static List<JSONObject> behaviors(Store s, JSONObject post, JSONObject viewer) {
        String uid = viewer == null ? "" : viewer.getString("id");
        List<JSONObject> fav = s.all("favorites", f -> post.getString("id").equals(f.getString("itemId")));
        JSONArray likes = post.getJSONArray("likes");
        return List.of(behavior("LIKE", likes.size(), likes.contains(uid)), behavior("COMMENT", post.getIntValue("comments"), false),
                behavior("SHARE", post.getIntValue("shares"), false), behavior("COLLECTION", fav.size(), fav.stream().anyMatch(f -> uid.equals(f.getString("userId")))));
    }

    static JSONObject behavior(String type, int count, boolean done) {
        return obj("behaviorType", type, "title", String.valueOf(count), "done", done);
    }

    static String headline(JSONObject post) {
        String c = post.getString("content");
        return c.length() > 20 ? c.substring(0, 20) : c;
    }

    static String firstImage(JSONObject post) {
        JSONArray images = post.getJSONArray("images");
        return images.isEmpty() ? null : images.getString(0);
    }

    /** CommunityNewModule of a post: type 2 when it shows goods, else 1. */
    static JSONObject postModule(Store s, JSONObject post, JSONObject viewer) {
        JSONObject topic = s.find("topics", post.getString("topicId"));
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject p : s.itemsOf(post.getJSONArray("productIds"))) goods.add(obj("image", p.get("image"), "price", p.get("rmbPrice")));
        return obj("itemType", goods.isEmpty() ? 1 : 2, "title", headline(post), "subTitle", post.get("createdAt"), "image", firstImage(post),
                "mark", topic == null ? null : topic.get("title"), "introduction", post.get("content"), "images", post.get("images"), "goodsList", goods,
                "behaviors", behaviors(s, post, viewer), "topicForward", topic == null ? null : topicForward(topic),
                "userForward", userForward(s, post), "forward", postForward(post));
    }

    /** A post as a list item (worth-buy type 3, favourites, grass lists). */
    static JSONObject postItem(Store s, JSONObject post) {
        JSONObject f = postForward(post);
        return obj("id", post.get("id"), "postId", post.get("id"), "type", 3, "title", headline(post), "introduction", post.get("content"), "image", firstImage(post),
                "imageUrl", firstImage(post), "userBehavior", obj("collect", String.valueOf(s.all("favorites", x -> post.getString("id").equals(x.getString("itemId"))).size()),
                        "like", String.valueOf(post.getJSONArray("likes").size())),
                "forwardWeb", "99999", "forwardUrl", f.get("forwardUrl"), "forward", f,
                "share", share(headline(post), post.getString("content"), WWW + "post.html?id=" + post.getString("id"), firstImage(post)));
    }

    /** A post in the 99958 feed (type 2: publisher, text, pictures and the first goods). */
    static JSONObject feedItem(Store s, JSONObject post) {
        JSONObject u = s.find("users", post.getString("userId"));
        List<JSONObject> goods = s.itemsOf(post.getJSONArray("productIds"));
        JSONObject g = goods.isEmpty() ? null : goods.get(0);
        return obj("type", 2, "publisher", obj("avatar", u.get("image"), "nickname", u.get("nickName"), "recommendTime", post.get("createdAt"), "forward", userForward(s, post)),
                "content", post.get("content"), "priceSummary", g == null ? null : "¥" + g.getString("rmbPrice"), "url", post.get("images"), "goods", g);
    }

    private CommunityApi() {
    }
}
