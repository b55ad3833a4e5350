final class NamedCount {
  String title;
  
  int countA;
  
  int countB;
}
