/*
 * Binds a DataService and an integer id into a Mapper. Each call passes both captured values and
 * its input to the static DataService.invoke and returns that result, and any exception invoke
 * throws reaches the caller unchanged.
 */
package unnamed;

public final class DataServiceCall implements Mapper {
    public final DataService dataService;
    public final int dataServiceId;

    public DataServiceCall(DataService dataService, int dataServiceId) {
        this.dataService = dataService;
        this.dataServiceId = dataServiceId;
    }

    public static Mapper of(DataService dataService, int dataServiceId) {
        return new DataServiceCall(dataService, dataServiceId);
    }

    @Override // unnamed.Mapper
    public Object call(FunctionInput functionInput) throws Exception {
        return DataService.invoke(this.dataService, this.dataServiceId, functionInput);
    }
}
