/*
 * Builds a Hibernate session factory on an in-memory H2 database, shared by every test, with two
 * test entities, and checks UtilHibernate. One test turns a legacy Criteria into SQL; another
 * turns JPA select, update and delete criteria into query strings. A third turns a loaded lazy
 * collection into a plain ArrayList. The schema is created when the factory is built and dropped
 * when it closes after all tests.
 */
package com.dortevia.util.hibernate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Root;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.collection.internal.PersistentBag;
import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UtilHibernateTest {
    private static SessionFactory sessionFactory;

    /**
     * Shelf owns its bins one-to-many through a shelfId column in the Bin table; cascading
     * everything makes saving a shelf also save its bins.
     */
    @Entity(name = "Shelf")
    public static class Shelf {
        @Id
        @GeneratedValue
        public Integer id;
        public String name;
        @OneToMany(cascade = CascadeType.ALL)
        @JoinColumn(name = "shelfId")
        public List<Bin> bins = new ArrayList<>();
    }

    @Entity(name = "Bin")
    public static class Bin {
        @Id
        @GeneratedValue
        public Integer id;
        public String code;
    }

    @BeforeAll
    static void openDatabase() {
        sessionFactory = new Configuration()
                .setProperty("hibernate.connection.driver_class", "org.h2.Driver")
                .setProperty("hibernate.connection.url", "jdbc:h2:mem:inventory;DB_CLOSE_DELAY=-1")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .setProperty("hibernate.hbm2ddl.auto", "create-drop")
                .addAnnotatedClass(Shelf.class)
                .addAnnotatedClass(Bin.class)
                .buildSessionFactory();
    }

    @AfterAll
    static void closeDatabase() {
        sessionFactory.close();
    }

    @Test
    @SuppressWarnings("deprecation")
    void sqlOfACriteria() {
        try (Session session = sessionFactory.openSession()) {
            String sql = UtilHibernate.getQueryFromCriteria(session.createCriteria(Shelf.class).add(Restrictions.eq("name", "A")));
            // Column aliases are generated names, so they are matched with \w+, and the parameter
            // stays a JDBC placeholder.
            assertTrue(sql.matches("select this_\\.id as \\w+, this_\\.name as \\w+ from Shelf this_ where this_\\.name=\\?"), sql);
        }
    }

    @Test
    void queryStringsOfJpaCriteria() {
        EntityManager entityManager = sessionFactory.createEntityManager();
        CriteriaBuilder builder = entityManager.getCriteriaBuilder();

        CriteriaQuery<Shelf> select = builder.createQuery(Shelf.class);
        Root<Shelf> shelf = select.from(Shelf.class);
        select.where(builder.equal(shelf.get("name"), "A"));
        // JPA criteria come out as entity queries with generatedAlias0 as the root alias and
        // param0 as the named parameter.
        assertEquals("select generatedAlias0 from Shelf as generatedAlias0 where generatedAlias0.name=:param0",
                UtilHibernate.getQueryFromCriteria(entityManager, select));

        CriteriaUpdate<Shelf> update = builder.createCriteriaUpdate(Shelf.class);
        update.from(Shelf.class);
        update.set("name", "B");
        assertEquals("update Shelf as generatedAlias0 set generatedAlias0.name = :param0",
                UtilHibernate.getQueryFromCriteria(entityManager, update));

        CriteriaDelete<Shelf> delete = builder.createCriteriaDelete(Shelf.class);
        delete.from(Shelf.class);
        assertEquals("delete Shelf as generatedAlias0", UtilHibernate.getQueryFromCriteria(entityManager, delete));
        entityManager.close();
    }

    @Test
    void persistentBagBecomesAPlainList() {
        Integer id;
        // Saving and committing in one session and loading in another makes Hibernate build the
        // bins as a PersistentBag, not the ArrayList set in the field initializer.
        try (Session session = sessionFactory.openSession()) {
            session.beginTransaction();
            Shelf shelf = new Shelf();
            for (String code : new String[] {"A1", "A2"}) {
                Bin bin = new Bin();
                bin.code = code;
                shelf.bins.add(bin);
            }
            id = (Integer) session.save(shelf);
            session.getTransaction().commit();
        }
        try (Session session = sessionFactory.openSession()) {
            List<Bin> bins = session.get(Shelf.class, id).bins;
            assertInstanceOf(PersistentBag.class, bins);
            List<Bin> list = UtilHibernate.getList(bins);
            // getList must return a real ArrayList holding the loaded bins, here A1 then A2.
            assertEquals(ArrayList.class, list.getClass());
            assertEquals(List.of("A1", "A2"), List.of(list.get(0).code, list.get(1).code));
        }
        List<Bin> plain = new ArrayList<>();
        // A list that is already plain comes back as the same instance.
        assertSame(plain, UtilHibernate.getList(plain));
    }
}
