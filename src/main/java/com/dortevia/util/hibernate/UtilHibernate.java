/*
 * Static helpers that turn Hibernate legacy Criteria or JPA criteria objects into query text, and
 * copy Hibernate persistent bags into plain lists. The Criteria overload builds SQL through
 * Hibernate's internal translator and join walker. The EntityManager overloads create a query from
 * the criteria object and unwrap it to Hibernate's Query to read its query string. No state is
 * kept between calls.
 */
package com.dortevia.util.hibernate;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.CriteriaUpdate;

import org.hibernate.Criteria;
import org.hibernate.collection.internal.PersistentBag;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.internal.CriteriaImpl;
import org.hibernate.loader.criteria.CriteriaJoinWalker;
import org.hibernate.loader.criteria.CriteriaQueryTranslator;
import org.hibernate.persister.entity.OuterJoinLoadable;
import org.hibernate.query.Query;

public final class UtilHibernate {

    private UtilHibernate() {
    }

    /**
     * The criteria must be a CriteriaImpl tied to a session, since the factory, the fetch
     * influencers and the persister all come from that session; "this_" is the root alias the
     * translator gives the entity in the SQL.
     */
    public static String getQueryFromCriteria(Criteria criteria) {
        CriteriaImpl criteriaImpl = (CriteriaImpl) criteria;
        SharedSessionContractImplementor session = criteriaImpl.getSession();
        final SessionFactoryImplementor factory = session.getFactory();
        final CriteriaQueryTranslator translator =
                new CriteriaQueryTranslator(factory, criteriaImpl, criteriaImpl.getEntityOrClassName(), "this_");
        final String[] implementors = factory.getImplementors(criteriaImpl.getEntityOrClassName());
        // Only the first implementor's persister drives the walker, so the SQL is built for that
        // one class.
        final CriteriaJoinWalker walker = new CriteriaJoinWalker((OuterJoinLoadable) factory.getEntityPersister(implementors[0]), translator, factory, criteriaImpl, criteriaImpl.getEntityOrClassName(), session.getLoadQueryInfluencers());
        return walker.getSQLString();
    }

    /**
     * Unlike the Criteria overload, this returns the query string Hibernate holds for the created
     * query rather than SQL from the join walker; unwrap needs Hibernate to be the JPA provider.
     */
    public static String getQueryFromCriteria(EntityManager entityManager, CriteriaQuery<?> criteriaQuery) {
        TypedQuery<?> query = entityManager.createQuery(criteriaQuery);
        Query unwrapedQuery = query.unwrap(Query.class);
        return unwrapedQuery.getQueryString();
    }

    /**
     * Same steps as the CriteriaQuery overload, for bulk update criteria.
     */
    public static String getQueryFromCriteria(EntityManager entityManager, CriteriaUpdate<?> criteriaQuery) {
        javax.persistence.Query query = entityManager.createQuery(criteriaQuery);
        Query unwrapedQuery = query.unwrap(Query.class);
        return unwrapedQuery.getQueryString();
    }

    /**
     * Same steps as the CriteriaQuery overload, for bulk delete criteria.
     */
    public static String getQueryFromCriteria(EntityManager entityManager, CriteriaDelete<?> criteriaQuery) {
        javax.persistence.Query query = entityManager.createQuery(criteriaQuery);
        Query unwrapedQuery = query.unwrap(Query.class);
        return unwrapedQuery.getQueryString();
    }

    /**
     * A PersistentBag is copied element by element into a new ArrayList, so the result is no
     * longer the Hibernate collection; any other list, including null, is returned as it was, and
     * the unchecked casts surface a wrong element type only when the caller reads it.
     */
    public static <T> List<T> getList(List list) {
        if (list instanceof PersistentBag) {
            List<T> tempList = new ArrayList<>();
            for (Object info : list) {
                tempList.add((T) info);
            }
            list = tempList;
        }
        return list;
    }
}
