/*
 * Exercises the bean-testing helpers on a small Item bean whose clone can be made to share its
 * Date. A results map is handed to testClone, testEquivalentProperties or setRandomValues, and
 * each adds entries keyed by property name for the problems it finds. validateResults throws an
 * AssertionFailedError when the map is not empty. PRICES supplies random BigDecimal values; the
 * last check shows that price cannot be filled without a generator.
 */
package com.dortevia.util.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.opentest4j.AssertionFailedError;

class UtilTestingTest {

    /**
     * Has one property of each kind the helpers fill. shallow has no accessors; the test sets it
     * directly to choose whether clone shares created.
     */
    public static class Item implements Cloneable {
        private String name;
        private int count;
        private Date created;
        private BigDecimal price;
        private Boolean active;
        private boolean shallow;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public Date getCreated() { return created; }
        public void setCreated(Date created) { this.created = created; }
        public BigDecimal getPrice() { return price; }
        public void setPrice(BigDecimal price) { this.price = price; }
        public Boolean getActive() { return active; }
        public void setActive(Boolean active) { this.active = active; }

        @Override
        public Item clone() {
            Item clone = new Item();
            clone.name = name;
            clone.count = count;
            // With shallow set, the clone shares the Date, and testClone reports created as
            // lacking a deep copy.
            clone.created = shallow ? created : new Date(created.getTime());
            // The string round trip gives an equal but separate BigDecimal. This line and the
            // created copy above would throw on null, so clone needs both created and price set.
            clone.price = new BigDecimal(price.toString());
            clone.active = active;
            return clone;
        }
    }

    /**
     * Returns a whole-number price from 0 to 999 using the helper's Random; the type argument is
     * ignored.
     */
    private static final UtilTesting.RandomPropertyGenerator PRICES = (type, random) -> new BigDecimal(random.nextInt(1000));

    @Test
    void passingBeansLeaveNoResults() {
        Map<String, String> results = new HashMap<>();
        // The empty Item can be cloned here only because testClone has filled its properties
        // first, since clone dereferences created and price.
        Item clone = UtilTesting.testClone(Item.class, new Item(), PRICES, results);
        assertNotNull(clone);
        // A clone compared with its own clone should add nothing to the map.
        UtilTesting.testEquivalentProperties(Item.class, clone, clone.clone(), results);
        UtilTesting.validateResults(results);
    }

    @Test
    void failingBeansAreReported() {
        Map<String, String> results = new HashMap<>();
        Item item = new Item();
        item.shallow = true;
        UtilTesting.testClone(Item.class, item, PRICES, results);
        // Entries are keyed by property name, so the shared Date shows up under "created".
        assertTrue(results.get("created").startsWith("A deep-copy should be performed for property created"), results.toString());

        Map<String, String> unequal = new HashMap<>();
        Item other = item.clone();
        other.setCount(item.getCount() + 1);
        UtilTesting.testEquivalentProperties(Item.class, item, other, unequal);
        // Only count differs between the two beans, so exactly one entry is added.
        assertEquals(1, unequal.size());
        assertThrows(AssertionFailedError.class, () -> UtilTesting.validateResults(unequal));

        Map<String, String> noGenerator = new HashMap<>();
        // Without a generator, setRandomValues cannot fill the BigDecimal price and reports it
        // under "price" rather than throwing.
        UtilTesting.setRandomValues(Item.class, new Item(), null, noGenerator);
        assertTrue(noGenerator.get("price").startsWith("Unable to assign a random value for the price property"));
    }
}
