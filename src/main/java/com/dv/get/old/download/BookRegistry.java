/*
 * Keeps a process-wide ordered list of Book objects behind static methods, guarded by locking on
 * the list itself. Lookups and filters work on a cloned snapshot, while mutators hold the lock,
 * change the list, then call reindex so each book's rank matches its position. The move methods
 * reorder books only relative to other books of the same type, by swapping or splicing inside the
 * shared list. Removal drops books from memory one at a time and then hands the whole batch to
 * BookStore for asynchronous deletion.
 */
package com.dv.get.old.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class BookRegistry {
    /**
     * Shared by every caller. Code here that reads or changes it directly holds its monitor, and
     * filters go through snapshot instead.
     */
    private static ArrayList books = new ArrayList();
    
    
    /**
     * Returns the first book of the given type whose url matches ignoring case, or null
     * when none does; iterates a snapshot so concurrent edits cannot break the loop.
     */
    public static Book findBook(int type, String url) {
        ArrayList list = snapshot();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Book book = (Book) iterator.next();
            // url must not be null, since it is the receiver of compareToIgnoreCase; a null book
            // url in the list would also throw here.
            if ((type == book.type) && (url.compareToIgnoreCase(book.url) == 0)) {
                return book;
            }
        }
        return null;
    }
    
    /**
     * Only books of type below 2 are considered, and the first whose url ends with suffix wins, so
     * list order decides ties.
     */
    public static Book findBookBySuffix(String suffix) {
        ArrayList list = snapshot();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Book book = (Book) iterator.next();
            if ((book.type < 2) && (book.url.endsWith(suffix))) {
                return book;
            }
        }
        return null;
    }
    
    /**
     * The copy is shallow: the list is new but the Book objects are the same, so field changes on
     * them are still seen by the registry.
     */
    public static ArrayList snapshot() {
        synchronized (books) {
            return (ArrayList) books.clone();
        }
    }
    
    /**
     * Keeps registry order, so the result is the type's own sub-order that the move methods step
     * through.
     */
    public static ArrayList listByType(int type) {
        ArrayList result = new ArrayList();
        ArrayList list = snapshot();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Book book = (Book) iterator.next();
            if (book.type == type) {
                result.add(book);
            }
        }
        return result;
    }
    
    /**
     * Uses ArrayList.remove(Object), so books are matched by equals and only the first occurrence
     * of each is dropped; books in exclude that are not of this type change nothing.
     */
    public static ArrayList excludeFromType(int type, ArrayList exclude) {
        ArrayList result = listByType(type);
        Iterator iterator = exclude.iterator();
        while (iterator.hasNext()) {
            Book book = (Book) iterator.next();
            result.remove(book);
        }
        return result;
    }
    
    public static void moveBooksDown(int type, ArrayList items, boolean toEnd) {
        synchronized (books) {
            ArrayList typeList = new ArrayList();
            ArrayList moveList = (ArrayList) items.clone();
            Iterator iterator = moveList.iterator();
            while (iterator.hasNext()) {
                Book book = (Book) iterator.next();
                // Refreshes each selected book's rank to its current index before sorting; a book
                // not in the registry gets -1.
                book.rank = books.indexOf(book);
            }
            Collections.sort(moveList);
            
            if (!toEnd) {
                // Reversed so the selected book furthest along moves first, leaving room for the
                // ones before it. For type order [A,B,C] and items A and B, B swaps with C to give
                // [A,C,B], then A swaps with C to give [C,A,B].
                Collections.reverse(moveList);
                iterator = moveList.iterator();
                while (iterator.hasNext()) {
                    Book book = (Book) iterator.next();
                    typeList.clear();
                    // Rebuilt on every pass because the previous swap changed the type's order;
                    // listByType re-enters the lock this thread already holds.
                    typeList.addAll(listByType(type));
                    int index = typeList.indexOf(book);
                    if ((index != -1) && (index != (typeList.size() - 1))) {
                        Book swap = (Book) typeList.get(index + 1);
                        // A neighbour that is itself being moved is not swapped, so with items B
                        // and C in [A,B,C] nothing moves once C is last.
                        if (!moveList.contains(swap)) {
                            int pos1 = books.indexOf(book);
                            int pos2 = books.indexOf(swap);
                            books.set(pos2, book);
                            books.set(pos1, swap);
                        }
                    }
                }
            } else {
                typeList.clear();
                typeList.addAll(listByType(type));
                if (typeList.size() == 0) {
                    return;
                }
                // Each removed book that sat before target shifts target one place left, so
                // inserting at target's old index lands after it. For [A,B,C] moving A and B,
                // index is 2: A gives [B,C,A], then B gives [C,A,B], keeping the items' order.
                Book target = (Book) typeList.get(typeList.size() - 1);
                int index = books.indexOf(target);
                iterator = moveList.iterator();
                while (iterator.hasNext()) {
                    Book book = (Book) iterator.next();
                    books.remove(book);
                    books.add(index, book);
                }
            }
            // Runs on both branches so ranks match the new positions before the lock is released.
            reindex();
        }
    }
    
    public static void addBook(Book book) {
        synchronized (books) {
            // New books go to the front, so findBook and findBookBySuffix see them before older
            // entries.
            books.add(0, book);
            reindex();
        }
    }
    
    public static void addBooks(ArrayList list) {
        synchronized (books) {
            // Appends at the end in the given order, unlike addBook, which inserts at the front.
            books.addAll(list);
            reindex();
        }
    }
    
    public static void clear() {
        synchronized (books) {
            books.clear();
        }
    }
    
    /**
     * Removes the type's books from the registry and, through removeBooks, from storage.
     */
    public static void removeByType(int type) {
        ArrayList toRemove = listByType(type);
        removeBooks(toRemove);
    }
    
    /**
     * Mirror of moveBooksDown: moves the given books one step up within their type, or to the start of
     * that type when up is set.
     */
    public static void moveBooksUp(int type, ArrayList items, boolean up) {
        synchronized (books) {
            ArrayList typeList = new ArrayList();
            ArrayList moveList = (ArrayList) items.clone();
            Iterator iterator = moveList.iterator();
            while (iterator.hasNext()) {
                Book book = (Book) iterator.next();
                book.rank = books.indexOf(book);
            }
            Collections.sort(moveList);
            
            if (!up) {
                iterator = moveList.iterator();
                while (iterator.hasNext()) {
                    Book book = (Book) iterator.next();
                    typeList.clear();
                    typeList.addAll(listByType(type));
                    int index = typeList.indexOf(book);
                    if ((index != -1) && (index != 0)) {
                        Book swap = (Book) typeList.get(index - 1);
                        if (!moveList.contains(swap)) {
                            int pos1 = books.indexOf(book);
                            int pos2 = books.indexOf(swap);
                            books.set(pos2, book);
                            books.set(pos1, swap);
                        }
                    }
                }
            } else {
                typeList.clear();
                typeList.addAll(listByType(type));
                if (typeList.size() == 0) {
                    return;
                }
                Book target = (Book) typeList.get(0);
                int index = books.indexOf(target);
                Collections.reverse(moveList);
                iterator = moveList.iterator();
                while (iterator.hasNext()) {
                    Book book = (Book) iterator.next();
                    books.remove(book);
                    books.add(index, book);
                }
            }
            reindex();
        }
    }
    
    public static void removeBook(Book book) {
        synchronized (books) {
            books.remove(book);
            reindex();
        }
    }
    
    /**
     * Returns early on an empty list so no deletion is started.
     */
    public static void removeBooks(ArrayList list) {
        if (list.size() == 0) {
            return;
        }
        // The copy is what gets removed and passed to BookStore, because the caller's list is
        // cleared at the end; callers see their list emptied.
        ArrayList copy = (ArrayList) list.clone();
        Iterator iterator = copy.iterator();
        while (iterator.hasNext()) {
            Book book = (Book) iterator.next();
            removeBook(book);
        }
        BookStore.deleteBooksAsync(copy);
        list.clear();
    }
    
    public static int indexOfBook(Book book) {
        synchronized (books) {
            return books.indexOf(book);
        }
    }
    
    public static String[] hostNames() {
        try {
            ArrayList namesList = new ArrayList();
            ArrayList list = snapshot();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Book book = (Book) iterator.next();
                if (book.type < 2) {
                    String hostName;
                    if (book.url.startsWith("http://")) {
                        hostName = book.url.substring(7);
                    } else if (book.url.startsWith("https://")) {
                        hostName = book.url.substring(8);
                    } else {
                        hostName = book.url;
                    }
                    boolean unique = true;
                    Iterator nameIter = namesList.iterator();
                    while (nameIter.hasNext()) {
                        String existing = (String) nameIter.next();
                        if (hostName.compareTo(existing) == 0) {
                            unique = false;
                            break;
                        }
                    }
                    if (unique) {
                        namesList.add(hostName);
                    }
                }
            }
            return (String[]) namesList.toArray(new String[namesList.size()]);
        } catch (Throwable t) {
            return new String[0];
        }
    }
    
    /**
     * Keeps each book's rank equal to its index in books.
     */
    private static void reindex() {
        synchronized (books) {
            for (int index = 0; index < books.size(); ++index) {
                Book book = (Book) books.get(index);
                book.rank = index;
            }
        }
    }
}
