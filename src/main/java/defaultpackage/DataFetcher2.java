package defaultpackage;

import java.io.IOException;

/**
 * An interface for retrieving data from a data source.从数据源检索数据
 *
 * @param <T> The type of data that will be retrieved.数据类型
 */
public interface DataFetcher2<T> {
    /**
     * An interface for creating a {@link DataFetcher2} for a particular data type.
     *为特定数据类型创建数据获取器
     * @param <T> The type of data to be retrieved.数据类型
     */
    interface DataFetcherFactory<T> {
        /**
         * Creates a new {@link DataFetcher2} for the given data.创建给定的数据获取器
         *
         * @param model The model representing the data.模型表示数据
         * @return The created fetcher.
         */
        DataFetcher2<T> createFetcher(T model);

        /**
         * Returns the data {@link Class}.返回类
         */
        Class<T> getDataClass();
    }

    /**
     * Loads the data.获取数据
     *
     * @return The data fetched.
     * @throws IOException If the data could not be loaded.加载数据错误
     */
    T loadData() throws IOException;

    /**
     * Closes this fetcher.关闭
     */
    void close();
}
