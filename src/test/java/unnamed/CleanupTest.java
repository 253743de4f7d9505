package unnamed;
public class CleanupTest {
	@org.junit.Test
	public void probe() {}
}
