package com.zaldavex.photoeditorpro.store.module;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreOnlineBeanTest {

    @Test
    public void parseResolvesRelativeUrlsAgainstTheInheritedRootAndInheritsAuthorAndCategory() throws Exception {
        StoreOnlineBean root = StoreOnlineBean.parse(new JSONObject("""
                {"id": "1", "name": "sticker", "type": 1, "rootUrl": "http://h/store/?v=3",
                 "author": "Ann", "aUrl": "http://ann", "recommend": ["11"], "child": [
                  {"id": "11", "name": "Pets", "type": 2, "icon": "pets/icon.png", "child": [
                    {"id": "111", "name": "Cats", "type": 3, "icon": "https://cdn/cats.png",
                     "preview": "cats/1.png#/cats/2.png", "stickerUrls": "s/1.png#s/2.png",
                     "downurl": "cats.zip", "story": "url://cats.html"}]}]}
                """), null);
        StoreOnlineBean category = root.getChildModules().get(0);
        StoreOnlineBean item = category.getChildModules().get(0);

        assertEquals(Arrays.asList(category), root.getRecommends());
        assertEquals("http://h/store/pets/icon.png", category.getIcon());
        assertEquals("1", category.getCategoryId());
        assertEquals("11", item.getCategoryId());
        assertEquals("Ann", item.getAuthor());
        assertEquals("http://ann", item.getAuthorUrl());
        assertEquals("https://cdn/cats.png", item.getIcon());
        assertEquals("http://h/store/cats/1.png#http://h/store/cats/2.png", item.getPreview());
        assertEquals(Arrays.asList("http://h/store/s/1.png", "http://h/store/s/2.png"), item.getStickerUrls());
        assertEquals("http://h/store/cats.zip", item.getDownUrl());
        assertEquals("url://http://h/store/cats.html", item.getStory());
    }
}
