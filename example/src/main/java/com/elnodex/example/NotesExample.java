/*
 * Walks a NoteDAO through a full round of calls against a Spring context loaded from
 * example-context.xml: three saves, a first page, a named-query search, an update, a refused stale
 * update and a delete. The try-with-resources block closes the context when main ends.
 */
package com.elnodex.example;

import com.alibaba.fastjson.JSONObject;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class NotesExample {

    private static JSONObject note(String title, int priority) {
        JSONObject note = new JSONObject();
        note.put("title", title);
        note.put("priority", priority);
        return note;
    }

    public static void main(String[] args) {
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml")) {
            NoteDAO notes = context.getBean(NoteDAO.class);

            // save returns the record's key, kept here to read groceries back and to delete taxes
            // later.
            String groceries = notes.save(note("groceries", 2));
            notes.save(note("garden", 1));
            String taxes = notes.save(note("taxes", 3));
            System.out.println("saved 3 notes, the first with key " + groceries);

            System.out.println("page 1 of 2: " + notes.listPage(new JSONObject(), 1, 2));

            JSONObject search = new JSONObject();
            search.put("title", "ga");
            search.put("minpriority", 1);
            System.out.println("search title like 'ga', priority >= 1: " + notes.search(search));

            // Two separate reads of the same note: once current is updated, stale still holds what
            // was read before, so its update is expected to fail and is caught below.
            JSONObject stale = notes.findOne(groceries);
            JSONObject current = notes.findOne(groceries);
            current.put("priority", 5);
            notes.update(current);
            System.out.println("updated: " + notes.findOne(groceries));
            try {
                stale.put("priority", 0);
                notes.update(stale);
            } catch (RuntimeException refused) {
                System.out.println("stale update refused: " + refused.getMessage());
            }

            notes.delete(taxes);
            System.out.println("after deleting taxes: " + notes.count(new JSONObject()));
        }
    }
}
