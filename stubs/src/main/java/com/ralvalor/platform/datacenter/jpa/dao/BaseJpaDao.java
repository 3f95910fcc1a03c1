// Stand-in for the maker's data center: base of the JPA DAOs (genericdao) with the JDBC helpers, in
// transactions of the context's transaction manager (declared here, so the changing methods are
// overridden here; apps use tx:annotation-driven with proxy-target-class="true").
package com.ralvalor.platform.datacenter.jpa.dao;

import com.googlecode.genericdao.dao.jpa.GenericDAOImpl;
import com.googlecode.genericdao.search.Search;
import com.googlecode.genericdao.search.jpa.JPASearchProcessor;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;
import java.io.Serializable;
import java.util.List;

@Transactional
public abstract class BaseJpaDao<T, ID extends Serializable> extends GenericDAOImpl<T, ID> implements JdbcDaoMethods {
    protected Logger logger = LoggerFactory.getLogger(getClass());
    protected JdbcOperator jdbcOperator;

    @Override
    @PersistenceContext
    public void setEntityManager(EntityManager entityManager) {
        super.setEntityManager(entityManager);
    }

    @Override
    @Autowired
    public void setSearchProcessor(JPASearchProcessor searchProcessor) {
        super.setSearchProcessor(searchProcessor);
    }

    @Autowired
    public void setDataSource(DataSource dataSource) {
        this.jdbcOperator = new JdbcOperator(new NamedParameterJdbcTemplate(dataSource));
    }

    @Override
    public NamedParameterJdbcTemplate getNamedJdbcTemplate() {
        return jdbcOperator.namedJdbcTemplate;
    }

    @Override
    public T save(T entity) {
        return super.save(entity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] save(T... entities) {
        return super.save(entities);
    }

    @Override
    public boolean remove(T entity) {
        return super.remove(entity);
    }

    @Override
    public boolean removeById(ID id) {
        return super.removeById(id);
    }

    public Pagination<T> searchFroPage(Search search, int pageSize, int pageNo) {
        int total = count(search);
        search.setMaxResults(pageSize);
        search.setPage(Math.max(pageNo - 1, 0));
        List<T> list = search(search);
        return new Pagination<>(pageNo, pageSize, total, list);
    }
}
